package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import es.garlelor.germanypostalcodes.R;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeOverlayHelper {
    /**
     * Index 0 is the platform android:theme and index 1 the app's own theme attribute; the lookup
     * below reads index 0 first and falls back to index 1.
     */
    public static final int[] fallbackThemeAttrs = new int[]{android.R.attr.theme, R.attr.theme};
    public static final int[] overlayThemeAttrs = {R.attr.materialThemeOverlay};

    // Wraps the context with the theme overlay from materialThemeOverlay, unless it is already applied
    public static Context wrapWithOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int overlay;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, overlayThemeAttrs, defStyleAttr, defStyleRes);
        overlay = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        // A context that is already a ContextThemeWrapper with the same overlay id is returned
        // unchanged, so repeated calls do not stack wrappers.
        boolean themeAlreadyApplied = (context instanceof ContextThemeWrapper &&
            (((ContextThemeWrapper) context).getThemeResId() == overlay));
        if (overlay != 0 && !themeAlreadyApplied) {
            ContextThemeWrapper wrappedContext =
                    new ContextThemeWrapper(context, overlay);

            // If the original context had an "android:theme" specified, apply that as well, overriding
            // other values.
            typedArray = context.obtainStyledAttributes(attrs, fallbackThemeAttrs);
            int originalTheme = typedArray.getResourceId(0, 0);
            if (originalTheme == 0) {
                originalTheme = typedArray.getResourceId(1, 0);
            }
            typedArray.recycle();

            // Applied with force=true so the view's own theme overrides values from the overlay.
            if (originalTheme != 0) {
                wrappedContext.getTheme().applyStyle(originalTheme, true);
            }
            return wrappedContext;
        }
        return context;
    }
}
