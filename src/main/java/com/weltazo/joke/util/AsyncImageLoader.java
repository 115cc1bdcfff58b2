package com.weltazo.joke.util;

/**
 * Declares a type with no fields or methods, so it holds no state or behavior.
 */
public class AsyncImageLoader {
}
