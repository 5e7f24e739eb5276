/*
 * Declares an empty class with no fields or methods.
 */
package com.talridor.newringtones.fragment;

public class PlaceholderFragment {
}
