/*
 * Subclass of FileProvider that adds no behaviour and inherits all its logic.
 */
package com.synoro.infoapp;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
