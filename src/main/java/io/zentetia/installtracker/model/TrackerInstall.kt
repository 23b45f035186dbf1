/*
 * Carries install attribution data for Gson serialization; each campaign, network and creative
 * field may be null, while trackerName is always non-null.
 */
package io.zentetia.installtracker.model

import com.google.gson.annotations.SerializedName

data class TrackerInstall(
    @SerializedName("campaignName") val campaignName: String?,
    @SerializedName("campaignId") val campaignId: String?,
    @SerializedName("remoteCampaignId") val remoteCampaignId: String?,
    @SerializedName("adNetwork") val adNetwork: String?,
    @SerializedName("creativeName") val creativeName: String?,
    @SerializedName("trackerName") val trackerName: String
)
