package com.ai.addxbase.database.daoEntity;

/**
 * One chunk of a log file's upload (FileLogUpload): which file, its chunk index and byte position, and
 * whether it went up (ret 1) or not yet (0). Times in milliseconds.
 */
public class UploadLogBean {
    private Long id;
    private long createTime;
    private int cutIndex;
    private short ret;
    private String fileName;
    private long position;
    private long cutSize;
    private long startTime;
    private long endTime;
    private long updateTime;

    /** id -1 (or null) for a chunk not stored yet. */
    public UploadLogBean(Long id, long createTime, int cutIndex, short ret, String fileName, long position,
                         long cutSize, long startTime, long endTime, long updateTime) {
        this.id = id;
        this.createTime = createTime;
        this.cutIndex = cutIndex;
        this.ret = ret;
        this.fileName = fileName;
        this.position = position;
        this.cutSize = cutSize;
        this.startTime = startTime;
        this.endTime = endTime;
        this.updateTime = updateTime;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public long getCreateTime() { return createTime; }
    public int getCutIndex() { return cutIndex; }
    public short getRet() { return ret; }
    public void setRet(short ret) { this.ret = ret; }
    public String getFileName() { return fileName; }
    public long getPosition() { return position; }
    public long getCutSize() { return cutSize; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
}
