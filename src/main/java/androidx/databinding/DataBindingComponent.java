package androidx.databinding;

/**
 * Written by hand as the data binding compiler would generate it in the app module; the app has no instance
 * binding adapters, so it declares no getters. databinding-runtime refers to it but does not ship it.
 */
public interface DataBindingComponent {
}
