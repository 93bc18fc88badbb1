// Stand-in for XUpdate's PromptEntity (com.xuexiang.xupdate.entity): how the prompt looks; the app's prompter ignores it.
package com.xuexiang.xupdate.entity;

public class PromptEntity {
}
