/*
 * Contract that supplies content for four start-menu buttons, each one a
 * CoreStartButtonContentProvider.
 */
package com.torvibex.core.start

interface CoreStartMenuContentProvider {
    val firstButtonContent: CoreStartButtonContentProvider
    val secondButtonContent: CoreStartButtonContentProvider
    val thirdButtonContent: CoreStartButtonContentProvider
    val fourthButtonContent: CoreStartButtonContentProvider
}
