/*
 * Empty app-level activity base; all behavior comes from CoreActivity.
 */
package com.torvibex.squaredroid.base;

import com.torvibex.core.arch.ui.CoreActivity;

public abstract class SqdrBaseAppActivity extends CoreActivity {

}
