package com.brareto.network.model;

public interface LinkETagDao {

    void  update(EtagRecord record);

    void insert(EtagRecord record);

    /**
     * Returns null when the link has no stored record.
     */
    EtagRecord findByLink(String link);


}
