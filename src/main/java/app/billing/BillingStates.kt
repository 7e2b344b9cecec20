package app.billing

/** The outcome of a product query, as BillingRepository reports it. */
enum class SkuState { SKU_RESET, SKU_NO_BILLING_SERVICE, SKU_TIMEOUT, SKU_ERROR, SKU_SUCCESS }

/** The outcome of a purchase, as BillingRepository reports it. */
enum class PurchaseResult { PURCHASE_NOTVALID, PURCHASE_PENDING, PURCHASE_ERROR, PURCHASE_SUCCESS, PURCHASE_TIMEOUT, DEVELOPER_ERROR }

/** The query errors the donate dialog knows. */
enum class DonateError { SKU_RESET, BILLING_ERROR, CONNECTION_ERROR, TIME_OUT_ERROR }

/** The purchase outcomes the donate dialog knows. */
enum class DonteState { SUCCESS, INVALID, PENDING, DEV_ERROR, TIME_OUT, ERROR }
