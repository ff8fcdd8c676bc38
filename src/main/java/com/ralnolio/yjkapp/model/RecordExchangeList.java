/*
 * Declares an empty class with no fields or methods.
 */
package com.ralnolio.yjkapp.model;

public class RecordExchangeList {
}
