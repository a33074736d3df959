/*
 * Declares a final class with no fields or methods.
 */
package com.lorsaren.common;

public final class EmptyHolder
{

}
