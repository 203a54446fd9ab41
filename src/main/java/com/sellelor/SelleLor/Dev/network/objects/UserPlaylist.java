/*
 * Holds the can_delete and can_edit permissions the requesting user has on a playlist, as decoded
 * by Gson.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPlaylist
{

    /**
     * Boolean, so a missing key leaves null. Treat only Boolean.TRUE as permission, since unboxing
     * a null throws NullPointerException.
     */
    @SerializedName("can_delete")
    @Expose
    private Boolean canDelete;
    /**
     * Decoded independently of can_delete, so either flag may be true alone.
     */
    @SerializedName("can_edit")
    @Expose
    private Boolean canEdit;

    /**
     * 
     * @return
     *     The canDelete
     */
    public Boolean getCanDelete()
    {
        return canDelete;
    }

    /**
     * 
     * @return
     *     The canEdit
     */
    public Boolean getCanEdit()
    {
        return canEdit;
    }

    /**
     * 
     * @param canDelete
     *     The can_delete
     */
    public void setCanDelete(Boolean canDelete)
    {
        this.canDelete = canDelete;
    }

    /**
     * 
     * @param canEdit
     *     The can_edit
     */
    public void setCanEdit(Boolean canEdit)
    {
        this.canEdit = canEdit;
    }

}
