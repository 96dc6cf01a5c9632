/*
 * Stand-in for the data-binding runtime's android.databinding.DataBindingUtil (the registry serves
 * only an old runtime whose API the generated bindings don't match). Inflates or takes a layout's
 * root view and binds it through the app's android.databinding.DataBinderMapperImpl.
 */
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    /**
     * The app sets no default component, so this is always null.
     */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, getDefaultComponent());
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (parent != null && attachToParent) {
            // inflate returned the parent; the layout's root is its last child.
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(bindingComponent, view, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bind(getDefaultComponent(), content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    /**
     * Binds a root view whose tag names its layout ("layout/<name>_0"), or returns its binding if
     * it is bound already.
     */
    public static <T extends ViewDataBinding> T bind(View root) {
        T binding = getBinding(root);
        if (binding != null) {
            return binding;
        }
        Object tag = root.getTag();
        int layoutId = tag instanceof String ? sMapper.getLayoutId((String) tag) : 0;
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        return bind(getDefaultComponent(), root, layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        Object tag = view.getTag();
        return tag instanceof ViewDataBinding ? (T) tag : null;
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        T binding = getBinding(root);
        return binding != null ? binding : (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
    }
}
