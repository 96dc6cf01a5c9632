package android.databinding;

/**
 * The app's mapper as a real build generates it: merges the app module's mapper, which brings in
 * its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.torvitix.dromos.DataBinderMapperImpl());
  }
}
