package com.valtara.faceapp.net.exception;

/**
 * A successful legacy API result without its info or list.
 */
public class EntityEmptyException extends Exception {
}
