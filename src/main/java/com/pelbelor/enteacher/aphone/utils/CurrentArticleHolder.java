/*
 * Holds one ArticleEntity for the whole process through an eagerly created singleton. Callers set,
 * read and clear it, and isCurrent checks equality with the stored article.
 */
package com.pelbelor.enteacher.aphone.utils;

import com.pelbelor.enteacher.aphone.entity.homeschool.ArticleEntity;

public class CurrentArticleHolder {

    private static CurrentArticleHolder instance = new CurrentArticleHolder();

    private ArticleEntity article;

    private CurrentArticleHolder() {
    }

    public static CurrentArticleHolder getInstance() {
        return instance;
    }

    public boolean isCurrent(ArticleEntity article) {
        // Returns false while nothing is stored, so a null argument never matches.
        return hasArticle() && this.article.equals(article);
    }

    public void clear() {
        this.article = null;
    }

    public ArticleEntity getArticle() {
        return article;
    }

    public boolean hasArticle() {
        return article != null;
    }

    public void setArticle(ArticleEntity article) {
        this.article = article;
    }
}
