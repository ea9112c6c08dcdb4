/*
 * Declares an empty final class with no fields, methods or constructors of its own.
 */
package com.brivirex.SPC;

public final class Placeholder {
}
