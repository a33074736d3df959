/*
 * Declares no members, so implementing it only tags a type.
 */
package com.elsalix.view;

public interface EmptyMarker {
}
