/*
 * Declares NoteSoundMapper as an empty public class with no members.
 */
package com.ellezo.sightread;

public class NoteSoundMapper {
}
