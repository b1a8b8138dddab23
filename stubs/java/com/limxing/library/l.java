// Stand-in for the date-picker dialog library: date chosen callback.
package com.limxing.library;

public interface l { void a(String date); }
