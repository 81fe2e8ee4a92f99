/*
 * Declares SheetRenderer as a public class with no fields or methods.
 */
package com.ellezo.sightread.view.renderer;

public class SheetRenderer {
}
