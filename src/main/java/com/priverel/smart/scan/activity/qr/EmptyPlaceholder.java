/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.priverel.smart.scan.activity.qr;

class EmptyPlaceholder {
}
