// Stand-in for TextJustify-Android's DocumentView: a TextView that shows its text, justified
// (from API 26) when its layout params ask for TextAlignment.JUSTIFIED.
package com.bluejamesbond.text;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class DocumentView extends TextView {
    private final DocumentLayoutParams documentLayoutParams = new DocumentLayoutParams();

    public DocumentView(Context context) {
        super(context);
    }

    public DocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DocumentLayoutParams getDocumentLayoutParams() { return documentLayoutParams; }

    public class DocumentLayoutParams {
        public void setTextAlignment(com.bluejamesbond.text.style.TextAlignment alignment) {
            // Below API 26 this stub ignores the alignment and leaves the text unjustified, unlike
            // TextJustify-Android, which justifies text itself on any API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setJustificationMode(alignment == com.bluejamesbond.text.style.TextAlignment.JUSTIFIED
                        ? Layout.JUSTIFICATION_MODE_INTER_WORD : Layout.JUSTIFICATION_MODE_NONE);
            }
        }
    }
}
