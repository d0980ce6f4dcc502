package com.fennelin.ecom.mads.thirdpart.bdapi;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

/**
 * The protobuf runtime calls this once, while building the file descriptor, to fill the static
 * descriptor and accessor-table fields of BdydwmApi.
 */
final class BdydwmApi$1 implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
    @Override
    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
        // This must be set first, because every following line reads it back through
        // getDescriptor().
        BdydwmApi.fileDescriptor = root;
        // Top-level message indexes 0 to 12 follow the declaration order in the schema file, so
        // reordering messages there shifts every index here.
        BdydwmApi.versionDescriptor = (Descriptors.Descriptor)BdydwmApi.getDescriptor().getMessageTypes().get(0);
        // Accessor methods are found by reflection from these camel-case names, so each array must
        // match the field order and generated method names exactly.
        BdydwmApi.versionFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(BdydwmApi.versionDescriptor, new String[] { "Major", "Minor", "Micro", "Build" });
        BdydwmApi.sizeDescriptor = (Descriptors.Descriptor)BdydwmApi.getDescriptor().getMessageTypes().get(1);
        BdydwmApi.sizeFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(BdydwmApi.sizeDescriptor, new String[] { "Width", "Height" });
        BdydwmApi.nameValueDescriptor = (Descriptors.Descriptor)BdydwmApi.getDescriptor().getMessageTypes().get(2);
        BdydwmApi.nameValueFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(BdydwmApi.nameValueDescriptor, new String[] { "Name", "Value" });
        BdydwmApi.appDescriptor = (Descriptors.Descriptor)BdydwmApi.getDescriptor().getMessageTypes().get(3);
        BdydwmApi.appFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(BdydwmApi.appDescriptor, new String[] { "Id", "StaticInfo", "ChannelId", "Version", "UserPermission" });
        // Nested types are indexed within their parent, so appDescriptor must already be assigned
        // before this line.
        BdydwmApi.appStaticInfoDescriptor = (Descriptors.Descriptor)BdydwmApi.appDescriptor.getNestedTypes().get(0);
        BdydwmApi.appStaticInfoFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(BdydwmApi.appStaticInfoDescriptor, new String[] { "BundleId", "Name", "Categories", "Keywords", "IsPaidApp", "HasInAppPurchase" });
        BdydwmApi.appUserPermissionDescriptor = (Descriptors.Descriptor)BdydwmApi.appDescriptor.getNestedTypes().get(1);
        BdydwmApi.appUserPermissionFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(BdydwmApi.appUserPermissionDescriptor, new String[] { "Type", "Status" });
        BdydwmApi.gpsDescriptor = (Descriptors.Descriptor)BdydwmApi.getDescriptor().getMessageTypes().get(4);
        BdydwmApi.gpsFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(BdydwmApi.gpsDescriptor, new String[] { "Type", "Longitude", "Latitude", "Timestamp" });
        BdydwmApi.deviceDescriptor = (Descriptors.Descriptor)BdydwmApi.getDescriptor().getMessageTypes().get(5);
        BdydwmApi.deviceFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(BdydwmApi.deviceDescriptor, new String[] { "Type", "Os", "OsVersion", "Vendor", "Model", "Udid", "Orientation", "ScreenDensity", "ScreenSize", "Sensors", "IsJailbreaked" });
        BdydwmApi.deviceIdsDescriptor = (Descriptors.Descriptor)BdydwmApi.deviceDescriptor.getNestedTypes().get(0);
        BdydwmApi.deviceIdsFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(BdydwmApi.deviceIdsDescriptor, new String[] { "Idfa", "Imei", "Mac", "Idfv" });
        BdydwmApi.networkDescriptor = (Descriptors.Descriptor)BdydwmApi.getDescriptor().getMessageTypes().get(6);
        BdydwmApi.networkFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(BdydwmApi.networkDescriptor, new String[] { "Ipv4", "Ipv6", "Type", "Subtype", "OperatorId", "CellularId", "WifiAps" });
        BdydwmApi.networkWifiApDescriptor = (Descriptors.Descriptor)BdydwmApi.networkDescriptor.getNestedTypes().get(0);
        BdydwmApi.networkWifiApFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(BdydwmApi.networkWifiApDescriptor, new String[] { "Mac", "Rssi", "Name", "IsConnected" });
        BdydwmApi.contentDescriptor = (Descriptors.Descriptor)BdydwmApi.getDescriptor().getMessageTypes().get(7);
        BdydwmApi.contentFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(BdydwmApi.contentDescriptor, new String[] { "Url", "Referer", "Keywords", "Meta" });
        BdydwmApi.userDescriptor = (Descriptors.Descriptor)BdydwmApi.getDescriptor().getMessageTypes().get(8);
        BdydwmApi.userFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(BdydwmApi.userDescriptor, new String[] { "Gender", "Age", "Keywords", "Meta" });
        BdydwmApi.adSlotDescriptor = (Descriptors.Descriptor)BdydwmApi.getDescriptor().getMessageTypes().get(9);
        BdydwmApi.adSlotFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(BdydwmApi.adSlotDescriptor, new String[] { "Id", "StaticInfo", "Size", "AcceptedInteractionTypes", "ImpressionTime" });
        BdydwmApi.adSlotStaticInfoDescriptor = (Descriptors.Descriptor)BdydwmApi.adSlotDescriptor.getNestedTypes().get(0);
        // Spellings such as MinimunCpm and PreferedBuyers must stay identical to the generated
        // accessor names, otherwise the reflective lookup fails.
        BdydwmApi.adSlotStaticInfoFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(BdydwmApi.adSlotStaticInfoDescriptor, new String[] { "Type", "AcceptedCreativeTypes", "Position", "MinimunCpm", "PreferedBuyers", "ExclusiveBuyers", "AllowAllBuyers", "ExclusiveAdCategories", "OpenInternalBrowser", "Asset" });
        // This is two levels deep: it is nested type 0 of StaticInfo, which in turn is nested
        // inside AdSlot.
        BdydwmApi.adSlotBuyerDescriptor = (Descriptors.Descriptor)BdydwmApi.adSlotStaticInfoDescriptor.getNestedTypes().get(0);
        BdydwmApi.adSlotBuyerFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(BdydwmApi.adSlotBuyerDescriptor, new String[] { "Id", "MinimunCpm" });
        BdydwmApi.adDescriptor = (Descriptors.Descriptor)BdydwmApi.getDescriptor().getMessageTypes().get(10);
        BdydwmApi.adFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(BdydwmApi.adDescriptor, new String[] { "AdslotId", "BuyerId", "AdId", "HtmlSnippet", "MaterialMeta", "ImpressionTime", "TargetedHours" });
        BdydwmApi.adCreativeDescriptor = (Descriptors.Descriptor)BdydwmApi.adDescriptor.getNestedTypes().get(0);
        BdydwmApi.adCreativeFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(BdydwmApi.adCreativeDescriptor, new String[] { "CreativeType", "InteractionType", "WinNoticeUrl", "Title", "Description1", "Description2", "MediaUrl", "ShowUrl", "ClickUrl", "IconUrl", "CachedUrl", "Name" });
        // The request and response messages reference the earlier types, yet only their position
        // in the file fixes indexes 11 and 12.
        BdydwmApi.bidRequestDescriptor = (Descriptors.Descriptor)BdydwmApi.getDescriptor().getMessageTypes().get(11);
        BdydwmApi.bidRequestFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(BdydwmApi.bidRequestDescriptor, new String[] { "RequestId", "ApiVersion", "App", "Device", "Network", "Gps", "Content", "User", "Adslots", "IsDebug" });
        BdydwmApi.bidResponseDescriptor = (Descriptors.Descriptor)BdydwmApi.getDescriptor().getMessageTypes().get(12);
        BdydwmApi.bidResponseFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(BdydwmApi.bidResponseDescriptor, new String[] { "RequestId", "Ads", "ErrorCode", "ExpirationTime" });
        // Returning null tells the runtime this file declares no extensions to register.
        return null;
    }
}
