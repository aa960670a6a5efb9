/*
 * Generic holder whose only content is one public field, args, of type T.
 */
package com.ralvirix.generica;

public class Contexto<T> {
    public T args;

}
