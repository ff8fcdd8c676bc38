/*
 * Declares a class with no fields, methods or nested types.
 */
package com.ralnolio.yjkapp.model;

public class RecordLevelList {
}
