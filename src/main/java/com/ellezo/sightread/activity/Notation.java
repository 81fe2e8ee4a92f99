/*
 * The two notation choices SettingsUtil.getNotationType maps the saved preference to.
 */
package com.ellezo.sightread.activity;

public enum Notation{
    FRENCH,
    ENGLISH
}
