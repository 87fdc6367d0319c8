package androidx.databinding;

/**
 * Written by hand as the data binding compiler would generate it: DataBindingUtil instantiates this class, which
 * merges the app's mapper (and, through its collectDependencies(), the libraries' mappers).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new li.yapp.sdk.DataBinderMapperImpl());
    }
}
