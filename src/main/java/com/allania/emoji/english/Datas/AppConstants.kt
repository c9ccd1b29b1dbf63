/*
 * Holds the keys and fixed values shared by the screens and tests. selectedThemeKey returns
 * keyboardStyleKey itself, so both names read one stored number.
 */
package com.allania.emoji.english.Datas

/**
 * The theme chosen on the themes screen is the style the keyboard reads, so both names are one key.
 */
val keyboardStyleKey = "keyboard_style"

val settingsChangedPrefKey = "settings_changed"

val firstRunKey = "first_run"

fun selectedThemeKey() = keyboardStyleKey

fun policyAcceptedKey() = "policy_accepted"

fun developerId() = "Example+Studio"

fun feedbackEmail() = "feedback@example.com"
