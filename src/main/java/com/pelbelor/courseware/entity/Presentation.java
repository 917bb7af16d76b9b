/*
 * Models a courseware as a tree of plain fields. The root holds slides and courseware-wide
 * variables, audio, catalog and cloud resources; each slide holds shapes, block groups and
 * template bindings; and blocks nest more blocks through child lists, components and templates. No
 * class declares a constructor, so Gson fills fields by name and leaves an absent list or object
 * null and an absent number or flag at zero or false. Every class is Serializable, with the
 * DashPathEffect field kept out as transient.
 */
package com.pelbelor.courseware.entity;

import android.graphics.DashPathEffect;

import com.pelbelor.courseware.circuit.entity.LocalElectricalExp;
import com.pelbelor.courseware.helper.BaseBlockHelper;
import com.pelbelor.courseware.helper.BaseConditionBlockHelper;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * A courseware as the server sends it (parsed with Gson from the courseware JSON): its slides,
 * variables, catalog and the cloud resources its templates use. Field names are the JSON keys.
 */
public class Presentation implements Serializable {
    public long courseware_id;
    public String coursewareType;
    public double width;
    public double height;
    public double ratio;
    public int lastPageIndex;
    /**
     * This is null when the JSON has no slides key, so loops over slides must check first.
     */
    public List<Slide> slides;
    public List<Variable> variables;
    public List<SmartUploadAudio> smartAudio;
    /**
     * Gson takes the element type from this generic declaration, so the elements are
     * TemplateCloudResources, not the empty nested class that shares this field's name.
     */
    public List<TemplateCloudResources> CloudResources;
    public List<AICatalog> catalogs;

    public static class Slide implements Serializable {
        /**
         * Slide ids are longs, the same type as AICatalog.slide_id and HyperlinksBean.ai_slide_id,
         * while block and binding ids in this model are strings.
         */
        public long id;
        public String name;
        public double width;
        public double height;
        public double ratio;
        /**
         * Gson rejects a fractional JSON number for these int fields, unlike the double width and
         * height above.
         */
        public int phoneWidth;
        public int phoneHeight;
        public int slideOrder;
        public String BackgroundColor;
        public String BackgroundImage;
        public String thumbnailPath;
        public boolean IsForAppSlideScale;
        public boolean isCurrentPlayingPage;
        public boolean isPreHaveSlideDelayEnterBlock;
        public boolean isNextHaveSlideDelayEnterBlock;
        public List<Shape> shapes;
        public List<Shape> CustomTemplateShapes;
        public List<BlocksGroup> BlockGroups;
        public List<BlocksGroup> AnimationBlockGroups;
        public List<Variable> Variables;
        public TemplateImportBean TemplateImport;
        public List<TemplateBindingsBean> TemplateBindings;

        /** Shapes sort by id (the AI assistant's audio list keeps them in a sorted set). */
        public static class Shape implements Serializable, Comparable<Shape> {
            /**
             * Absent ids parse as 0, so two shapes with no id compare equal.
             */
            public long id;
            public long parentId;
            public String name;
            public String shapeType;
            public String func;
            public String media;
            public ShapeStyleBean shapeStyle;
            public ExtensionStyleBean extensionStyle;
            public HyperlinksBean Hyperlinks;
            /**
             * Both lists hold full Shape objects, so shapes nest to any depth and code walking
             * them must recurse.
             */
            public List<Shape> shapeList;
            public List<Shape> innerShapeList;
            /**
             * Each ShapeState carries its own shapeStyle, extensionStyle and textParagraphs, and
             * its id is a String, unlike Shape.id.
             */
            public List<ShapeState> shapeStateList;
            public List<TextParagraphsBean> textParagraphs;

            @Override
            public int compareTo(Shape other) {
                // Long.compare avoids the overflow that subtracting ids and casting could give:
                // ids 3 and 7 give a negative result and equal ids give 0, so a sorted set holds
                // just one of two shapes with the same id. A null other throws.
                return Long.compare(id, other.id);
            }

            /**
             * Shared by Shape and ShapeState; a missing key leaves its double at 0, so an absent
             * Opacity or ScaleRatio reads as 0.
             */
            public static class ShapeStyleBean implements Serializable {
                public double X;
                public double Y;
                public double Width;
                public double Height;
                public double ScaleRatio;
                public double Rotation;
                public double Opacity;
                public double BorderThickness;
                public String BorderColor;
                public List<Double> BorderCornerRadius;
                public String Background;
                public int HorizontalFlipScale;
                public int VerticalFlipScale;
                public String LineDashArray;
                public boolean isHorizontal;
                public boolean allowNeedRotate;
                public String RenderPath;
                public boolean IsLock;
                public boolean IsPlayLock;
                public boolean IsPlayRotate;
                public boolean IsEvaluate;
                public double PlayRotateX;
                public double PlayRotateY;
            }

            /**
             * Shared by Shape and ShapeState; every field is optional and keeps its default when
             * its key is missing.
             */
            public static class ExtensionStyleBean implements Serializable {
                public String type;
                public String IconType;
                public String Snapshot;
                public String chemistryState;
                public boolean OnlinePlay;
                public boolean AutoPlay;
                public boolean IsHideProgressBar;
                public boolean IsHidePlayButton;
                public boolean IsFold;
                public boolean IsHorizontalFold;
                public boolean ClickOnce;
                public double controlPointScaleX;
                public double controlPointScaleY;
                public LocalElectricalExp electricalExp;
                public List<ParamListBean> ParamList;
                /**
                 * Rows and Columns describe a grid table; only rows own cells, and each cell is
                 * placed by its own indices.
                 */
                public List<GridTableRow> Rows;
                public List<GridTableColumn> Columns;

                public static class ParamListBean implements Serializable {
                    public String EnName;
                    public String Value;
                }

                public static class GridTableColumn implements Serializable {
                    public double Width;
                    public double accumulation;
                }

                public static class GridTableRow implements Serializable {
                    public double Height;
                    public double accumulation;
                    public List<Cell> Cells;

                    /**
                     * RowIndex and ColumnIndex place the cell; an absent RowSpan or ColumnSpan
                     * parses as 0, not 1.
                     */
                    public static class Cell implements Serializable {
                        public int RowIndex;
                        public int ColumnIndex;
                        public int RowSpan;
                        public int ColumnSpan;
                        public double width;
                        public double height;
                        public BorderBean LeftBorder;
                        public BorderBean TopBorder;
                        public BorderBean RightBorder;
                        public BorderBean BottomBorder;
                        public TextRangeBean TextRange;
                        public List<GradualChangeBackgroundBean> GradualChangeBackground;
                    }

                    public static class BorderBean implements Serializable {
                        public double Width;
                        public String BorderBrush;
                        public String Style;
                        public double startX;
                        public double startY;
                        public double endX;
                        public double endY;
                        /**
                         * transient keeps this out of Java serialization, and Gson skips transient
                         * fields by default, so it is null after parsing or deserializing and has
                         * to be created in code.
                         */
                        public transient DashPathEffect dashPathEffect;
                    }

                    /**
                     * Holds the same fields as TextRangeListBean except FontName, Underline and
                     * LineSpacing.
                     */
                    public static class TextRangeBean implements Serializable {
                        public String Text;
                        public String Html;
                        public String Anchor;
                        public String Align;
                        public String TextBackgroundColor;
                        public String FontColor;
                        public float FontSize;
                        public boolean Bold;
                        public boolean Italic;
                        public String Custom;
                    }

                    public static class GradualChangeBackgroundBean implements Serializable {
                        public String GradualChangeColor;
                    }
                }
            }

            /**
             * All link data is strings apart from ai_slide_id, which is a long like Slide.id.
             */
            public static class HyperlinksBean implements Serializable {
                public String HyperlinksType;
                public String Content;
                public String ResourcesAddress;
                public String audioUrl;
                public String audio_state;
                public long ai_slide_id;
            }

            public static class ShapeState implements Serializable {
                public String id;
                public String Name;
                public String media;
                public ShapeStyleBean shapeStyle;
                public ExtensionStyleBean extensionStyle;
                public List<TextParagraphsBean> textParagraphs;
            }

            /**
             * A paragraph is a list of ranges, each with its own font, colour and size, so one
             * paragraph can mix styles.
             */
            public static class TextParagraphsBean implements Serializable {
                public List<TextRangeListBean> textRangeList;

                public static class TextRangeListBean implements Serializable {
                    public String Text;
                    public String Html;
                    public String Anchor;
                    public String Align;
                    public String TextBackgroundColor;
                    public String FontName;
                    public String FontColor;
                    public float FontSize;
                    public boolean Bold;
                    public boolean Italic;
                    /**
                     * Underline is a String, not a flag like Bold and Italic, and LineSpacing is a
                     * double that reads 0 when absent.
                     */
                    public String Underline;
                    public double LineSpacing;
                    public String Custom;
                }
            }
        }

        /**
         * Implementing IBlockCheck lets a whole group be stored in WaitBlockEntity.blockCheck, the
         * same slot a ConditionBlock can fill.
         */
        public static class BlocksGroup implements Serializable, IBlockCheck {
            public List<BlockBean> BlockList;

            /**
             * Blocks nest through ChidrenBlocks, Controls, BlockList, ValueBlock and Condition in
             * components, and BlockTemplate's groups, so code walking a block must recurse and
             * null-check each list.
             */
            public static class BlockBean implements Serializable {
                public String Id;
                public String Name;
                public String Type;
                public List<ComponentsBean> Components;
                public List<ComponentsBoxBen> ComponentsList;
                public List<BlockBean> ChidrenBlocks;
                public List<BlockBean> Controls;
                public List<BlockBean> BlockList;
                public List<String> Resources;
                public BlockTemplateEntity BlockTemplate;

                /** The helper that runs this block, chosen by its Type. */
                public BaseBlockHelper lookForHelper() {
                    return BaseBlockHelper.forType(Type);
                }

                /** The helper that checks this condition block, chosen by its Type. */
                public BaseConditionBlockHelper lookForConditionHelper() {
                    BaseBlockHelper helper = BaseBlockHelper.forType(Type);
                    // Returns null when forType finds no helper or one that is not a condition
                    // helper, since instanceof is false for null.
                    return helper instanceof BaseConditionBlockHelper ? (BaseConditionBlockHelper) helper : null;
                }

                public static class ComponentsBean implements Serializable {
                    public String Type;
                    public String TypeId;
                    public String TypeName;
                    public String Value;
                    public String TargetId;
                    public String TargetName;
                    public List<String> TargetIds;
                    public List<String> TargetNames;
                    public List<String> ChooseList;
                    /**
                     * An absent ChooseIndex parses as 0, the same as choosing the first entry of
                     * ChooseList.
                     */
                    public int ChooseIndex;
                    public String AudioId;
                    public String AudioName;
                    public String SlideId;
                    public String SlideName;
                    public String FunctionId;
                    public BlockBean ValueBlock;
                    public BlockBean Condition;
                    public FormalParamBlockClass FormalParamBlock;
                    /**
                     * Gson builds a LinkedHashSet for a Set field, so JSON order is kept and
                     * duplicate ids collapse to one.
                     */
                    public Set<String> variableIds;
                }

                public static class ComponentsBoxBen implements Serializable {
                    public List<ComponentsBean> Components;
                }

                /**
                 * Holds whole block groups, so a template block leads back into BlocksGroup and
                 * BlockBean again.
                 */
                public static class BlockTemplateEntity implements Serializable {
                    public List<BlocksGroup> BlockGroups;
                }

                public static class FormalParamBlockClass implements Serializable {
                    public String Name;
                    public String Type;
                    public List<ComponentsBean> Components;
                }
            }
        }

        public static class TemplateImportBean implements Serializable {
            public long template_id;
            public long template_edition_id;
            public String courseware_data_url;
            public String courseware_resource_url;
        }

        /**
         * Ties a shape and one of its states, by string ids, to a cloud resource object held whole
         * in Resource.
         */
        public static class TemplateBindingsBean implements Serializable {
            public String Id;
            public String ShapeId;
            public String ShapeStateId;
            public String ShapeStateName;
            public TemplateCloudResources Resource;
        }
    }

    /**
     * Both values are strings, whatever the variable holds, and they are kept under separate keys.
     */
    public static class Variable implements Serializable {
        public String id;
        public String currentValue;
        public String defultValue;
    }

    /**
     * slide_id is a long like Slide.id; natural_code and if_unit_node are ints, so a fractional
     * JSON number there fails parsing.
     */
    public static class AICatalog implements Serializable {
        public String content;
        public String manual_code;
        public int natural_code;
        public int if_unit_node;
        public long slide_id;
    }

    public static class CloudResources implements Serializable {
    }

    /**
     * Appears both in the courseware-wide CloudResources list and inside each TemplateBindingsBean
     * as Resource.
     */
    public static class TemplateCloudResources implements Serializable {
        public String id;
        public String Path;
        public String url;
        public String pc_text_content;
        public String Name;
        public String CloudId;
        public String CloudContent;
    }
}
