/*
 * Unchecked wrapper, so the crypto and encoding failures in the preferences code need no throws
 * clauses.
 */
package com.valletro.panicpuzzle;

public class CryptoException extends RuntimeException {

    public CryptoException(final Throwable throwable) {
        super(throwable);
    }

}
