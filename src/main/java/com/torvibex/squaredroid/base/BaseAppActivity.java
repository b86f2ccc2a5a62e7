package com.torvibex.squaredroid.base;

import com.torvibex.core.arch.ui.CoreActivity;

/**
 * Shared base for plain app activities, so app-wide behaviour has one place to live.
 */
public abstract class BaseAppActivity extends CoreActivity {

}
