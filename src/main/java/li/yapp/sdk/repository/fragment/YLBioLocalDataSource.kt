package li.yapp.sdk.repository.fragment

/**
 * The device side of the bio pages. Bio pages are not stored on the device: the remote data source
 * keeps the last response and decides from it whether a reload brings anything new.
 */
class YLBioLocalDataSource
