/*
 * Static factories for DealMoreEntity: each creates a new entity, copies in only its own arguments
 * and leaves all other fields untouched.
 */
package com.torbelio.android.jinnang.bean.main;

public class DealMoreEntityUtil {

    /**
     * 添加热门区域dealmore
     */
    public static DealMoreEntity createHotAreaMore(int IType, String typeName, String type) {
        // IType is stored as the parent item type, and typeName and type are stored as given.
        DealMoreEntity dealMoreEntity = new DealMoreEntity();
        dealMoreEntity.setParentIType(IType);
        dealMoreEntity.setTypeName(typeName);
        dealMoreEntity.setType(type);
        return dealMoreEntity;
    }

    /**
     * 添加dealtopic-more
     */
    public static DealMoreEntity createTopicMore(int IType, String topicTitle, String linkUrl) {
        // The topic title goes into the title field and linkUrl into the link field; typeName and
        // type are not set.
        DealMoreEntity dealMoreEntity = new DealMoreEntity();
        dealMoreEntity.setParentIType(IType);
        dealMoreEntity.setTitle(topicTitle);
        dealMoreEntity.setLinkUrl(linkUrl);
        return dealMoreEntity;
    }

    /**
     * 添加专辑dealmore
     */
    public static DealMoreEntity createCollectionMore(int IType) {
        DealMoreEntity dealMoreEntity = new DealMoreEntity();
        dealMoreEntity.setParentIType(IType);
        return dealMoreEntity;
    }


    /**
     * Takes no arguments and sets nothing, so no parent item type is assigned.
     */
    public static DealMoreEntity createSplitMore() {
        return new DealMoreEntity();
    }
}
