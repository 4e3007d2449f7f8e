/*
 * Reads one stored file by its two-part key; selectByPrimaryKey gives null when no row matches
 * both ssId and fileType.
 */
package jes.subsystem.dao;

import jes.pub.entity.FileExpand;
import jes.pub.entity.FileExpandKey;

import org.apache.ibatis.annotations.Select;

public interface FileExpandMapper {
    @Select({
        "select SS_ID, FILE_TYPE, FILE_NAME, FILE_BLOB from jes_file_expand",
        "where SS_ID = #{ssId,jdbcType=VARCHAR} and FILE_TYPE = #{fileType,jdbcType=VARCHAR}"
    })
    FileExpand selectByPrimaryKey(FileExpandKey key);
}
