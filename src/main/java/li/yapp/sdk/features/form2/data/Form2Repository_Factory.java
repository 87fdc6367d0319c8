package li.yapp.sdk.features.form2.data;

import javax.inject.Provider;

import li.yapp.sdk.di.core.FunctionId;
import li.yapp.sdk.features.form2.data.api.mapper.FromLayoutInfoMapper;
import li.yapp.sdk.model.api.YLService;

/**
 * Each get() builds a new Form2Repository from what the providers give then.
 * No instance is kept here; the scoped binding in Form2ComponentImpl wraps this factory to share one.
 */
public final class Form2Repository_Factory implements Provider<Form2Repository> {
    public final Provider<FunctionId> functionIdProvider;
    public final Provider<YLService> serviceProvider;
    public final Provider<FromLayoutInfoMapper> fromLayoutInfoMapperProvider;

    public Form2Repository_Factory(Provider<FunctionId> functionIdProvider, Provider<YLService> serviceProvider, Provider<FromLayoutInfoMapper> fromLayoutInfoMapperProvider) {
        this.functionIdProvider = functionIdProvider;
        this.serviceProvider = serviceProvider;
        this.fromLayoutInfoMapperProvider = fromLayoutInfoMapperProvider;
    }

    @Override // javax.inject.Provider
    public Form2Repository get() {
        return newInstance(this.functionIdProvider.get(), this.serviceProvider.get(), this.fromLayoutInfoMapperProvider.get());
    }

    public static Form2Repository_Factory create(Provider<FunctionId> functionIdProvider, Provider<YLService> serviceProvider, Provider<FromLayoutInfoMapper> fromLayoutInfoMapperProvider) {
        return new Form2Repository_Factory(functionIdProvider, serviceProvider, fromLayoutInfoMapperProvider);
    }

    /**
     * Same construction as get(), for a caller that already holds the dependencies.
     */
    public static Form2Repository newInstance(FunctionId functionId, YLService service, FromLayoutInfoMapper fromLayoutInfoMapper) {
        return new Form2Repository(functionId, service, fromLayoutInfoMapper);
    }
}
