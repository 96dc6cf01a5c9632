/*
 * Walks every layout resource by reflection over R.layout and keeps those that the generated
 * DataBinderMapperImpl maps under the tag "layout/<name>_0". Each kept layout is inflated through
 * DataBindingUtil under the app theme. For each binding the test checks that it is registered on
 * its root view, and that every public instance view field, nested bindings included, is set and
 * sits inside the inflated tree, which isInside checks by walking up the parents. The count of
 * mapped layouts must equal 16, so adding or removing a bound layout means changing that number.
 */
package com.torvitix.dromos.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.torvitix.dromos.DataBinderMapperImpl;
import com.torvitix.dromos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Every layout the app's mapper knows inflates into its binding with each view field set. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyMappedLayoutBindsAllItsViews() throws Exception {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_NoActionBar));
        int mapped = 0;
        for (Field layout : R.layout.class.getFields()) {
            int layoutId = layout.getInt(null);
            // A layout counts only when the mapper returns that layout's own id for its tag; any
            // other value skips it and leaves it out of the count.
            if (mapper.getLayoutId("layout/" + layout.getName() + "_0") != layoutId) {
                continue;
            }
            mapped++;
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, null, false);
            assertNotNull(layout.getName(), binding);
            assertSame(layout.getName(), binding, DataBindingUtil.getBinding(binding.getRoot()));
            for (Field field : binding.getClass().getFields()) {
                // Static fields and the fields declared by ViewDataBinding itself are skipped,
                // which leaves only the generated per-view fields.
                if (!Modifier.isStatic(field.getModifiers()) && field.getDeclaringClass() != ViewDataBinding.class) {
                    Object value = field.get(binding);
                    assertNotNull(layout.getName() + "." + field.getName(), value);
                    // An included layout appears as a nested binding, so its root view is what
                    // must lie inside the outer tree.
                    View view = value instanceof ViewDataBinding ? ((ViewDataBinding) value).getRoot() : (View) value;
                    assertTrue(layout.getName() + "." + field.getName() + " outside its layout",
                            view == binding.getRoot() || isInside(view, binding.getRoot()));
                }
            }
        }
        assertEquals(16, mapped);
    }

    private static boolean isInside(View view, View root) {
        for (Object parent = view.getParent(); parent != null; parent = ((View) parent).getParent()) {
            if (parent == root) {
                return true;
            }
            // The walk stops at a parent that is not a View, such as the view root, because the
            // next step casts the parent to View.
            if (!(parent instanceof View)) {
                return false;
            }
        }
        // A view whose parent chain runs out without meeting root lies outside the layout.
        return false;
    }
}
