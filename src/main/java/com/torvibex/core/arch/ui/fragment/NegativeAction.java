/*
 * Runnable subtype with no members of its own, usable wherever a Runnable is.
 */
package com.torvibex.core.arch.ui.fragment;

public interface NegativeAction extends Runnable { }
