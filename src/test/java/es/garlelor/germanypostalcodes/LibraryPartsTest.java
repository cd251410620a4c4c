/*
 * Robolectric tests of support classes: the version string built from registered library
 * components and heartbeat libraries, the material theme overlay wrapper, a property that sets the
 * alpha of all children of a view group, and parcel round trips of ExtendableSavedState. The only
 * state shared between tests is HeartBeatController.instance, which the version test sets and
 * resets to null at its end.
 */
package es.garlelor.germanypostalcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import app.theme.ThemeOverlayHelper;
import app.version.HeartBeatController;
import app.version.LibraryInfo;
import app.version.VersionInfoComponents;
import app.version.VersionInfoProvider;
import app.version.VersionInfoRegistrar;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ui.animation.ChildrenAlphaProperty;
import ui.state.ExtendableSavedState;

public class LibraryPartsTest extends TestApp {
    @Test
    public void versionStringJoinsRegisteredLibrariesThenHeartbeatVersions() {
        // Runnable::run runs component setup on the calling thread. The runtime holds the app
        // Context, one library with a fixed version and one whose version comes from the Context's
        // package name.
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                Component.of(RuntimeEnvironment.getApplication(), Context.class),
                VersionInfoComponents.createLibraryComponent("a", "1.0"),
                VersionInfoComponents.createContextComponent("b", Context::getPackageName));
        // With no heartbeat controller, only the registered libraries appear.
        HeartBeatController.instance = null;
        VersionInfoProvider info = VersionInfoRegistrar.INSTANCE.create(runtime);
        // The registered libraries come in the order of the runtime's set.
        String registered = info.getVersionString();
        // Entries are name/version joined by spaces, in either order.
        assertTrue(registered, registered.equals("a/1.0 b/es.garlelor.germanypostalcodes")
                || registered.equals("b/es.garlelor.germanypostalcodes a/1.0"));
        // The heartbeat controller's libraries are appended after the registered ones, here "
        // c/3".
        HeartBeatController.instance = new HeartBeatController(1, Collections.singleton(new LibraryInfo("c", "3")));
        info = VersionInfoRegistrar.INSTANCE.create(runtime);
        assertEquals(registered + " c/3", info.getVersionString());
        // Reset so later tests see no controller.
        HeartBeatController.instance = null;
    }

    /**
     * Resolves the attribute through the context's theme, following references, and returns the
     * raw data, which for a colour attribute is the colour itself.
     */
    static int resolve(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    @Test
    public void themeOverlayWrapsOnceKeepingTheViewsOwnThemeOnTop() {
        Context activity = launch();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.MaterialComponents.Dark")
                .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.AppCompat.Light").build();
        // materialThemeOverlay picks the overlay, which gives the dark on-surface colour, while
        // the view's own android:theme still wins for the light background.
        Context wrapped = ThemeOverlayHelper.wrapWithOverlay(activity, attrs, 0, 0);
        assertEquals(R.style.ThemeOverlay_MaterialComponents_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        assertEquals(activity.getColor(R.color.design_dark_default_color_on_surface), resolve(wrapped, R.attr.colorOnSurface));
        assertEquals(activity.getColor(R.color.background_material_light), resolve(wrapped, android.R.attr.colorBackground));
        // An already wrapped context comes back as the same object, and with no overlay attribute
        // the original context is returned.
        assertSame(wrapped, ThemeOverlayHelper.wrapWithOverlay(wrapped, attrs, 0, 0));
        assertSame(activity, ThemeOverlayHelper.wrapWithOverlay(activity, Robolectric.buildAttributeSet().build(), 0, 0));
    }

    @Test
    public void childrenAlphaSetsEveryChildAndReadsBackTheLastValue() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(new View(parent.getContext()));
        parent.addView(new View(parent.getContext()));
        // Children start at alpha 1; after set, every child and the read-back value are 0.25.
        assertEquals(1f, ChildrenAlphaProperty.CHILDREN_ALPHA.get(parent), 0f);
        ChildrenAlphaProperty.CHILDREN_ALPHA.set(parent, 0.25f);
        assertEquals(0.25f, ChildrenAlphaProperty.CHILDREN_ALPHA.get(parent), 0f);
        assertEquals(0.25f, parent.getChildAt(0).getAlpha(), 0f);
        assertEquals(0.25f, parent.getChildAt(1).getAlpha(), 0f);
    }

    @Test
    public void extendableSavedStateRoundTripsItsBundlesAndSuperState() {
        Bundle superState = new Bundle();
        superState.putString("view", "top");
        Bundle list = new Bundle();
        list.putInt("scroll", 3);
        // Written in the order the creator reads: super state, entry count, key array, then the
        // bundles in the same order as the keys.
        Parcel in = Parcel.obtain();
        in.writeParcelable(superState, 0);
        in.writeInt(1);
        in.writeStringArray(new String[]{"list"});
        in.writeTypedArray(new Bundle[]{list}, 0);
        in.setDataPosition(0);
        Parcel out = Parcel.obtain();
        // Read, write and read again, so writeToParcel must produce the layout the creator
        // accepts.
        ExtendableSavedState.CREATOR.createFromParcel(in).writeToParcel(out, 0);
        out.setDataPosition(0);
        ExtendableSavedState copy = ExtendableSavedState.CREATOR.createFromParcel(out);
        assertEquals(3, copy.states.get("list").getInt("scroll"));
        assertEquals("top", ((Bundle) copy.getSuperState()).getString("view"));
    }
}
