package com.syterio.in.android.hydrauliccylinder.Utils;

import androidx.core.content.FileProvider;

/**
 * {@link FileProvider} subclass.
 */
public class GenericFileProvider extends FileProvider {
}
