/*
 * Holds parsed result data: version, request id and status at the top level, with the payload in
 * DataBean. DataBean carries URL fields, a result string, a job id, its own status and a list of
 * ElementsBean, each of which is an image URL plus an integer box. All text fields are Strings
 * that are never parsed, and the box values are ints that stay 0 when never set. toString nests
 * DataBean's output, but ElementsBean has no toString, so list entries print as class name and
 * hash.
 */
package com.valtara.faceapp.entity;

import java.util.List;

public class AliYunCropDataBean {

    private String version;
    private String RequestId;
    /**
     * Null until setData is called; in that case toString prints Data=null.
     */
    private DataBean Data;
    private String status;

    public String getVersion() {
        return version;
    }

    public String getRequestId() {
        return RequestId;
    }

    public DataBean getData() {
        return Data;
    }

    public String getStatus() {
        return status;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setRequestId(String RequestId) {
        this.RequestId = RequestId;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Example: with only version "1" set, the result is AliYunCropDataBean{version='1',
        // RequestId='null', Data=null, status='null'}.
        return "AliYunCropDataBean{" +
                "version='" + version + '\'' +
                ", RequestId='" + RequestId + '\'' +
                ", Data=" + Data +
                ", status='" + status + '\'' +
                '}';
    }

    /**
     * Its Status is separate from the outer status field; both are plain Strings, each read
     * through its own getter.
     */
    public static class DataBean {

        private String ImageURL;
        private String Url;
        private String VideoUrl;
        private String Result;
        private String JobId;
        private String Status;
        /**
         * May stay null if never set, and getElements returns this stored list itself, so callers
         * share it.
         */
        private List<ElementsBean> Elements;

        public String getImageURL() {
            return ImageURL;
        }

        public String getUrl() {
            return Url;
        }

        public String getVideoUrl() {
            return VideoUrl;
        }

        public String getResult() {
            return Result;
        }

        public String getJobId() {
            return JobId;
        }

        public String getStatus() {
            return Status;
        }

        public List<ElementsBean> getElements() {
            return Elements;
        }

        public void setImageURL(String ImageURL) {
            this.ImageURL = ImageURL;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public void setVideoUrl(String VideoUrl) {
            this.VideoUrl = VideoUrl;
        }

        public void setResult(String Result) {
            this.Result = Result;
        }

        public void setJobId(String JobId) {
            this.JobId = JobId;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public void setElements(List<ElementsBean> Elements) {
            this.Elements = Elements;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "ImageURL='" + ImageURL + '\'' +
                    ", Url='" + Url + '\'' +
                    ", VideoUrl='" + VideoUrl + '\'' +
                    ", Result='" + Result + '\'' +
                    ", JobId='" + JobId + '\'' +
                    ", Status='" + Status + '\'' +
                    ", Elements=" + Elements +
                    '}';
        }

        /**
         * One element: an image URL and a box given by X, Y, Width and Height.
         */
        public static class ElementsBean {

            private String ImageURL;
            /**
             * The ints default to 0, so an unset box reads as X=0, Y=0, Width=0, Height=0.
             */
            private int X;
            private int Y;
            private int Width;
            private int Height;

            public String getImageURL() {
                return ImageURL;
            }

            public int getX() {
                return X;
            }

            public int getY() {
                return Y;
            }

            public int getWidth() {
                return Width;
            }

            public int getHeight() {
                return Height;
            }

            public void setImageURL(String ImageURL) {
                this.ImageURL = ImageURL;
            }

            public void setX(int X) {
                this.X = X;
            }

            public void setY(int Y) {
                this.Y = Y;
            }

            public void setWidth(int Width) {
                this.Width = Width;
            }

            public void setHeight(int Height) {
                this.Height = Height;
            }
        }
    }
}
