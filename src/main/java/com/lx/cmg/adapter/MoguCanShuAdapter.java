/*
 * Declares an empty public class with no fields or methods.
 */
package com.lx.cmg.adapter;

public class MoguCanShuAdapter {
}
