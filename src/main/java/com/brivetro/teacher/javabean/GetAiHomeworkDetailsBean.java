/*
 * Models the exercise book's directory tree in three levels: Directories hold Childs, Childs hold
 * ChildsSon, and every level extends AiHomewrokDetailsBean so all nodes share its fields. Each
 * level adds only its own children list, and ChildsSon has none, so the tree ends at the third
 * level.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of getAiHomeworkDetails: the exercise book's directory tree (directories, chapters, sections), each node an AiHomewrokDetailsBean. */
public class GetAiHomeworkDetailsBean {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private List<Directories> directories;

        public List<Directories> getDirectories() { return directories; }

        public static class Directories extends AiHomewrokDetailsBean {
            private List<Childs> childs;

            /**
             * The superclass constructor takes nine values; passing all nulls lets this node be
             * built with no arguments.
             */
            public Directories() { super(null, null, null, null, null, null, null, null, null); }
            public List<Childs> getChilds() { return childs; }

            public static class Childs extends AiHomewrokDetailsBean {
                /**
                 * This is Childs' own field, separate from the one in Directories, and holds the
                 * third and last level.
                 */
                private List<ChildsSon> childs;

                public Childs() { super(null, null, null, null, null, null, null, null, null); }
                public List<ChildsSon> getChilds() { return childs; }

                public static class ChildsSon extends AiHomewrokDetailsBean {
                    public ChildsSon() { super(null, null, null, null, null, null, null, null, null); }
                }
            }
        }
    }
}
