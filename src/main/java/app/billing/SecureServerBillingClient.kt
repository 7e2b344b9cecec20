package app.billing

/** The server half of the billing check; SettingsListener sets it up when the billing settings arrive. */
class SecureServerBillingClient
