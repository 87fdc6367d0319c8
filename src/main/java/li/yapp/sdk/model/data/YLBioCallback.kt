package li.yapp.sdk.model.data

/**
 * Base of the callbacks of the bio cells. Each cell type declares its own callback interface on top
 * of this one (YLBioNormalCell.YLBioNormalViewModelCallback, ...); the screen that shows the cells
 * implements those it handles and is handed to YLBioUtil as one YLBioCallback.
 */
interface YLBioCallback
