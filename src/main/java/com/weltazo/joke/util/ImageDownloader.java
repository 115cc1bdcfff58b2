package com.weltazo.joke.util;

/**
 * A type with no members; it carries neither state nor behavior.
 */
public class ImageDownloader {
}
