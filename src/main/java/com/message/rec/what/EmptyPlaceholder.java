/*
 * Declares a package-private class with no fields, methods or constructors.
 */
package com.message.rec.what;

class EmptyPlaceholder {
}
