/*
 * Stand-in for the data-binding runtime's android.databinding.DataBinderMapper (the registry serves
 * only an old runtime whose API the generated bindings don't match). Maps layout ids and root tags
 * to binding classes; a mapper may name the mappers of its dependencies.
 */
package android.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
