/* Stand-in for the code-scanner library's scan modes. */
package com.budiyev.android.codescanner;

public enum ScanMode { SINGLE, CONTINUOUS, PREVIEW }
