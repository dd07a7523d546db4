package com.torbelio.qyrouterlibrary.router;

/**
 * Told which rule pool a URL matched (type -1 when none did), with the parsed URL and the path
 * segment that the rule's tag names (null when the rule has none); returns whether it handled it.
 */
public interface MatchListener {

    boolean callBack(TypePool typePool, UrlOption urlOption, String value);
}
