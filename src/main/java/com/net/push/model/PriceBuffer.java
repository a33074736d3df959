/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.net.push.model;

public class PriceBuffer {
}
