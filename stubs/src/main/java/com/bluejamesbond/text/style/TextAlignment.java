// Stand-in for TextJustify-Android's TextAlignment: how a DocumentView lines up its text.
package com.bluejamesbond.text.style;

public enum TextAlignment { LEFT, JUSTIFIED }
