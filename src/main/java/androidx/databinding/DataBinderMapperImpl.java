package androidx.databinding;

/**
 * DataBindingUtil does {@code new androidx.databinding.DataBinderMapperImpl()}; the Gradle plugin
 * generates this class in the app module. Here it is kept as source: one addMapper per module
 * mapper in the build (each one's collectDependencies() adds the mappers it depends on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.esri.workforce.DataBinderMapperImpl());
  }
}
